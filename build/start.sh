#!/usr/bin/env bash
# Starts the app: the stub server, the seeded user adam@bone.test signed in, MainActivity under
# Robolectric; writes a screenshot of the grid tab and prints its path.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -d stubs/server/node_modules ]; then (cd stubs/server && npm ci --no-audit --no-fund); fi
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@" | grep -E "^Screenshot: |ERROR|FAIL"
