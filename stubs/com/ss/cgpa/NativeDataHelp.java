// Stand-in for the SDK's native data report: it keeps whether the report runs, and for which package.
package com.ss.cgpa;

public class NativeDataHelp {
    public static volatile boolean reporting;
    public static volatile String reportPackage;

    public void startReport(String packageName) {
        reportPackage = packageName;
        reporting = true;
    }

    public void stopReport() {
        reporting = false;
    }
}
