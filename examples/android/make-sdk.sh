#!/bin/bash
# Makes sdk (outside build/, which clean empties), a copy of Debian's Android SDK with platforms/android-16 made of the android.jar
# that Maven Central serves, and points local.properties at it.
set -e
cd "$(dirname "$0")"
JAR=com/google/android/android/4.1.1.4/android-4.1.1.4.jar
mvn -B -q dependency:get -Dartifact=com.google.android:android:4.1.1.4 -Dtransitive=false
rm -rf sdk && mkdir -p sdk/platforms/android-16
cp -r /usr/lib/android-sdk/* sdk/
cp ~/.m2/repository/$JAR sdk/platforms/android-16/android.jar
printf 'Pkg.Revision=1\nAndroidVersion.ApiLevel=16\nPlatform.Version=4.1\n' > sdk/platforms/android-16/source.properties
printf 'ro.build.version.sdk=16\nro.build.version.release=4.1\n' > sdk/platforms/android-16/build.prop
echo "sdk.dir=$PWD/sdk" > local.properties
