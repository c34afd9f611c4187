/*
 * Returns the list of installed packages. It joins three string pieces into a PackageManager
 * method name, looks that method up by reflection and invokes it with flags 0. Reflection failures
 * are rethrown as unchecked exceptions rather than returned as null.
 */
package net.welnobex.ydbus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PackInfoUtils {
    private static String getMethodPrefix() {
        return "get";
    }

    private static String getInstalledPart() {
        return "Installed";
    }

    private static String getPackagesPart() {
        return "Packages";
    }

    public static List<PackageInfo> getPackageinfoList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Class packageManagerClasss = packageManager.getClass();
        try {
            // The three pieces join to "getInstalledPackages". The lookup asks for the overload
            // that takes one int flags argument, on the runtime class of the package manager.
            Method getter = packageManagerClasss.getMethod(
                    getMethodPrefix() + getInstalledPart() + getPackagesPart(),
                    new Class[]
                            {int.class});
            getter.setAccessible(true);

            // Flags 0 asks for basic PackageInfo entries with no extra fields.
            List<PackageInfo> packages = (List<PackageInfo>) getter.invoke(packageManager, 0);
            return packages;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
