#!/usr/bin/env bash
# Starts the app: the stub server, the seeded user adam@bone.test signed in, MainActivity under
# Robolectric; writes a screenshot of the grid tab and prints its path. Installs what the build
# needs first, as build/test.sh does.
set -euo pipefail
cd "$(dirname "$0")/.."
build/test.sh -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@" | grep -E "^Screenshot: |ERROR|FAIL"
