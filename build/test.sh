#!/usr/bin/env bash
# Builds the app and runs all tests on a clean checkout: installs what the build needs, then mvn -B test.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res
fi
(cd stubs/server && npm ci --no-audit --no-fund)
mvn -B test "$@"
