/*
 * Starts the SDK. init caches the application context and a main-looper Handler in static fields.
 * It then sends app paths, the package name, the SDK level, the ROM version and device identifiers
 * to native code under numbered opcodes. Last, it starts the profiler reporter on a new thread if
 * a certain package is installed, and otherwise stops native reporting. Every other method reads
 * those static fields, which stay null until init runs, so init must come first.
 */
package sdk.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.gameprotect.IlIlllIiI;
import com.ss.cgpa.NativeDataHelp;

import java.io.File;

/** 管理 SDK 的启动流程, 包括初始化, 缓存全局变量 */
public class SdkBootstrap {
    private static Context context;
    private static Handler handler;

    public static void init(Context c) {
        // The application context is kept so the static field never pins an Activity or another
        // short-lived context.
        context = c.getApplicationContext();
        // Binding to the main looper makes posted tasks run on the UI thread, whichever thread
        // called init.
        handler = new Handler(Looper.getMainLooper());

        // Both calls read the context field, so they must follow its assignment.
        reportDeviceInfo();
        startProfilerReport();
    }

    public static Context getContext() {
        return context;
    }

    /** 在 MainThread 执行任务 */
    @Deprecated
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs inline, so its effects are done before the method
        // returns; otherwise it is queued.
        if (isMainThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** 延迟执行任务 */
    @Deprecated
    public static void runDelayed(Runnable task, long delayMS) {
        // The delay is in milliseconds, and the task runs on the main thread.
        handler.postDelayed(task, delayMS);
    }

    private static void startProfilerReport() {
        try {
            // getPackageInfo throws NameNotFoundException when that package is absent, and the
            // catch handles that case.
            context.getPackageManager().getPackageInfo("com.bytedance.gameprotect.profiler", 0);
            // The profiler starts on its own thread so init does not wait on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProfilerManager.getInstance().start(context.getPackageName());
                }
            }).start();
        } catch (Exception e) {
            // 未安装 profiler 时停止上报
            NativeDataHelp nativeDataHelp = new NativeDataHelp();
            nativeDataHelp.stopReport();
        }
    }

    public static void reportDeviceInfo() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        sendNativeInfo(2, context.getFilesDir().getAbsolutePath()); // 应用文件路径
        sendNativeInfo(3, applicationInfo.nativeLibraryDir); // 应用 so 库路径
        sendNativeInfo(4, applicationInfo.sourceDir); // 应用 apk 路径
        sendNativeInfo(5, applicationInfo.packageName); // 应用包名
        sendNativeInfo(9, applicationInfo.dataDir); // 应用数据路径
        sendNativeInfo(10, String.valueOf(Build.VERSION.SDK_INT)); // Android SDK 版本号
        sendNativeInfo(11, DeviceInfo.getRomVersion());

        sendNativeInfo(6, SystemInfo.getImei(context));
        sendNativeInfo(7, SystemInfo.getImsi(context));
        sendNativeInfo(8, String.valueOf(SystemInfo.getAndroidId(context)));

        File externalDir;
        // From API 19 getExternalFilesDir needs no storage permission, so StorageAccess is
        // consulted only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || StorageAccess.canAccessExternalStorage()) {
            externalDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, and opcode 12
            // is then not sent.
            if (externalDir != null) {
                sendNativeInfo(12, externalDir.getPath()); // 外部存储路径
            }
        }
    }

    private static void sendNativeInfo(int opcode, String value) {
        // Each native info value goes through this one call, as an opcode and a string.
        IlIlllIiI.a(opcode, value);
    }

    private static boolean isMainThread() {
        // Compares against the main looper's thread directly, so the check needs no Handler.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
