/*
 * Reads a set of signing public keys and a set of names from an archive file by reflection. It
 * calls a parser class through reflection, then reads two declared fields from the object that the
 * parser returns. readCertificates calls parseArchive first and reads the fields only when that
 * call returned non-null. readField and parseArchive log each reflection failure they catch and
 * return null, so a failed step leaves the matching CertInfo field null.
 */
package com.huawei.updatesdk.certs;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.PublicKey;

class PackageCertReader {

    /**
     * Each field stays null if parsing failed or if the reflected value has another type, so
     * callers must null-check both fields separately.
     */
    public static class CertInfo {
        public ArrayMap<String, ArraySet<PublicKey>> certificates = null;
        public ArraySet<String> names = null;
    }

    public static CertInfo readCertificates(File apkFile) {
        CertInfo certInfo = new CertInfo();
        Object parsedPkgObject = parseArchive(apkFile);
        if (parsedPkgObject != null) {
            Object innerObject = readField(parsedPkgObject, H4c5f673a._se_v1("").intern());
            // The instanceof check guards the unchecked cast: a value of another type is ignored
            // instead of raising ClassCastException.
            if (innerObject instanceof ArrayMap) {
                certInfo.certificates = (ArrayMap) innerObject;
            }
            innerObject = readField(parsedPkgObject, H4c5f673a._se_v1("").intern());
            if (innerObject instanceof ArraySet) {
                certInfo.names = (ArraySet) innerObject;
            }
        }
        return certInfo;
    }

    // Reads a declared field of the parsed package object by reflection.
    private static Object readField(Object parsedPkg, String fieldName) {
        String tag = H4c5f673a._se_v1("").intern();
        String msg = null;
        try {
            // The field is read without setAccessible, so it must already be accessible from here;
            // otherwise the IllegalAccessException is caught and logged below. NoSuchFieldError
            // covers the field being missing at link time.
            return Class.forName(H4c5f673a._se_v1("").intern()).getDeclaredField(fieldName).get(parsedPkg);
        } catch (ClassNotFoundException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (NoSuchFieldException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (IllegalAccessException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (NoSuchFieldError e) {
            msg = H4c5f673a._se_v1("").intern();
        }
        ExceptionLogger.error(tag, msg);
        return null;
    }

    // Instantiates a parser class by reflection and parses the archive with flags 0.
    private static Object parseArchive(File apkFile) {
        String tag = H4c5f673a._se_v1("").intern();
        String className = H4c5f673a._se_v1("").intern();
        String msg = null;
        try {
            Class parserClass = Class.forName(className);
            // Each call creates a new parser through its no-argument constructor, then invokes the
            // method that takes (File, int), passing the archive and flags 0.
            return parserClass.getDeclaredMethod(H4c5f673a._se_v1("").intern(), new Class[]{File.class, Integer.TYPE}).invoke(parserClass.newInstance(), new Object[]{apkFile, Integer.valueOf(0)});
        } catch (ClassNotFoundException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (NoSuchMethodException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (InstantiationException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (IllegalAccessException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (InvocationTargetException e) {
            msg = H4c5f673a._se_v1("").intern();
        } catch (Exception e) {
            // This catches any remaining Exception, such as a runtime failure during the
            // reflective calls, and appends its message to the logged text.
            msg = H4c5f673a._se_v1("").intern() + e.getMessage();
        }
        ExceptionLogger.error(tag, msg);
        return null;
    }
}
