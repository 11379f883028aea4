#!/usr/bin/env bash
# Makes the stub server's self-signed certificate (target/stub.jks) and a trust store holding it
# (target/stub-trust.jks), for the host names in stubs/hosts. Run by Maven (exec, generate-test-resources).
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}; mkdir -p $t
[ -f $t/stub-trust.jks ] && exit 0
san=$(awk '{for(i=2;i<=NF;i++) printf "%sdns:%s", (s++?",":""), $i}' stubs/hosts)
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" \
  -keystore $t/stub.jks -storetype JKS -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore $t/stub.jks -storepass changeit -file $t/stub.cer
keytool -importcert -noprompt -alias stub -file $t/stub.cer -keystore $t/stub-trust.jks -storetype JKS -storepass changeit
