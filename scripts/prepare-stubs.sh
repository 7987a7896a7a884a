#!/usr/bin/env bash
# Build step run by Maven (generate-test-resources): makes the stand-in servers' self-signed
# certificate, whose names are the app's host names in stubs/hosts, and the trust store holding it
# that the test JVM is given (README).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/stubs
[ -f "$out/truststore.p12" ] && exit 0
mkdir -p "$out"
san=$(grep -v '^#' stubs/hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' | sed 's/,$//')
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Vaani stand-ins" \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$out/stubs.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias stubs -keystore "$out/stubs.p12" -storepass changeit -file "$out/stubs.crt"
keytool -importcert -noprompt -alias stubs -file "$out/stubs.crt" -storetype PKCS12 \
    -keystore "$out/truststore.p12" -storepass changeit
