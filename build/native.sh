#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): compiles the JNI stand-in for the native library
# "Bsdiff" (stubs/native) into target/native/libBsdiff.so, which the tests' java.library.path
# names. $1 is the JDK home, whose include/ holds the JNI headers.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$1/include" -I"$1/include/linux" -o target/native/libBsdiff.so stubs/native/bsdiff.c
