#!/usr/bin/env bash
# Starts the game in MicroEmulator with the stand-ins of stubs/ (the score server among them).
# Needs a display. Arguments replace the default device, e.g. --device nopointer/device.xml
set -e
cd "$(dirname "$0")"
[ -f target/game.jar ] || mvn -B -q -ntp package -DskipTests
ME=~/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar
java -cp target/stubs ScoreServer 18080 &
trap "kill $! 2>/dev/null" EXIT
[ $# -gt 0 ] || set -- --resizableDevice 240 320
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080 -cp "$ME:target/stubs" org.microemu.app.Main \
	"$@" --appclasspath target/game.jar:target/stubs com.taltavik.game.GameMIDlet
