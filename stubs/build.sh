#!/bin/sh
# Builds the stand-ins that are not Java: the device-id SDK's native library (empty),
# the stand-in server's certificate (its keystore and the app's trust store) and the hosts
# file that points every host the code names at this machine.
set -e
out=$1
hosts="g1.gamehost.example cashier.poly.example games.example"
mkdir -p "$out"
gcc -shared -fPIC -o "$out/libmsaoaidsec.so" "$(dirname "$0")/native/msaoaidsec.c"
rm -f "$out/server.p12" "$out/server.cer" "$out/trust.p12"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias server -dname CN=stand-in \
  -ext "SAN=${san%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
keytool -importcert -noprompt -alias server -file "$out/server.cer" -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$out/hosts"
