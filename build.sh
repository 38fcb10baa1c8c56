set -e
npm i
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
c=../node_modules/@capacitor/android/capacitor/src/main
for a in lib/*.aar; do
  unzip -qo $a -d x
  unzip -qo x/classes.jar -d classes
  p=$p:$(grep -o 'package="[^"]*"' x/AndroidManifest.xml | cut -d'"' -f2)
  [ -d x/res ] && aapt2 compile --dir x/res -o $a.zip
  rm -r x
done
aapt2 compile --dir $c/res -o cap.zip
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -o app.apk --manifest ../src/main/AndroidManifest.xml -I lib/android-all-*.jar lib/*.zip cap.zip -R app.zip --auto-add-overlay -A ../src/main/assets -A $c/assets --java gen --custom-package com.getcapacitor.android --extra-packages ${p#:}
javac -d classes -cp "classes:lib/*" $(find $c/java gen -name '*.java')
cd ..
mvn test
