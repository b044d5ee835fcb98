package io.belvovan.interpretor.main

class StringUtils {
    /** Upper-cases the first character: "camera" gives "Camera". */
    static String capitalize(String s) {
        s ? s[0].toUpperCase() + s.substring(1) : s
    }
}
