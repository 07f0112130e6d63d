/*
 * Finds installed components that answer a configured intent and keeps the ones whose signing can
 * be vouched for, turning each into a VerifyResult that carries a priority and match flags.
 * configure must run before findVerifiedComponents, which sets vendor, queries the PackageManager
 * and passes each hit to verifyResolveInfos. That method hashes the package's first signing
 * certificate and gives the digest to buildVerifyResult. A package passes either through the
 * allowlist of package names and digests or through a certificate chain and signature stored in
 * its manifest metadata. The fields priority, listedFlag, inListFlag and matchCount are rewritten
 * for each package, so one instance should verify only one list at a time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageVerifier {

    /**
     * Gives access to the PackageManager and is needed to load the trust anchor used in
     * verifySignature.
     */
    public Context context;
    /**
     * Set by findVerifiedComponents before any package is checked, and compared by
     * compareMetaValue with the value stored under nameMetaKey.
     */
    public String vendor;
    public String action;
    public String issuer;
    public String certHash;
    public String certMetaKey;
    public String signatureMetaKey;
    public String nameMetaKey;
    public String vendorKey;
    /**
     * Maps a package name to the hex digests accepted for its first signing certificate; it is
     * consulted only when the package's metadata has neither certMetaKey nor signatureMetaKey.
     */
    public Map<String, String[]> allowedSignatures = new HashMap<>();
    /**
     * Gives the priority for allowlisted packages in place of the resolve priority;
     * buildVerifyResult reads it only after isAllowedPackage has passed.
     */
    public Map<String, Integer> priorities = new HashMap<>();
    public List<String> packageNames = new ArrayList<>();
    /**
     * Each filter pairs a metadata key a() with an expected string b().
     */
    public List<ServiceVerifyKit.b> metaFilters = new ArrayList<>();
    /**
     * Passed unchanged to the intent query and ORed into the flags used for getPackageInfo.
     */
    public int flags;
    public Intent intent;
    public ServiceVerifyKit.Builder.ComponentType componentType;
    public int matchMode = 0;

    /**
     * Scratch values for the package being built; buildVerifyResult copies them into its
     * VerifyResult, and inListFlag and matchCount keep their last value when their list is empty.
     */
    public int priority = 0;
    public int listedFlag = 0;
    public int inListFlag = 0;
    public int matchCount = 0;

    public PackageVerifier(Context context) {
        this.context = context;
    }

    /**
     * Finds a public static method that takes one String, by class and method name, and calls it
     * with key; any failure is logged and gives an empty string, which then becomes the vendor.
     */
    public static String resolveViaReflection(String key) {
        final String tag = StringDecoder._se_v1("").intern();
        String klassName = StringDecoder._se_v1("").intern();
        String methodeName = StringDecoder._se_v1("").intern();

        try {
            Class<?> klass = Class.forName(klassName);
            Method method = klass.getMethod(methodeName, String.class);
            return (String) method.invoke(null, key);
        } catch (ClassNotFoundException e) {
            VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
            return "";
        } catch (Exception e) {
            VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
            return "";
        }
    }

    /**
     * Adds a value from the metadata to the given priority, or adds 1000 when the key is absent or
     * its value can't be read as an int. For example, a resolve priority of 5 gives 1005 without
     * the key, or 25 if the key holds 20.
     */
    public final int getMetaOffset(Bundle bundle, int priority) {
        String key = StringDecoder._se_v1("").intern();
        if (!bundle.containsKey(key)) {
            return priority + 1000;
        }
        try {
            return priority + bundle.getInt(key);
        } catch (Exception e) {
            String message = StringDecoder._se_v1("").intern() + bundle.getString(key)
                    + StringDecoder._se_v1("").intern();
            VerifyLogger.INSTANCE.log(StringDecoder._se_v1("").intern(), message);
            return priority + 1000;
        }
    }

    /**
     * In mode 1 the result is 1 if every filter matches and 0 otherwise. In mode 2 it is the
     * number of filters that match, so three filters with two matches give 2.
     */
    public final int checkMetaFilters(Bundle metaData, int matchMode, List<ServiceVerifyKit.b> metaFilters) {
        int matchCount = 0;
        // 模式 1 要求全部元数据都匹配，模式 2 统计匹配的元数据个数。
        for (ServiceVerifyKit.b filter : metaFilters) {
            if (matchMode == 1) {
                // Values are compared through toString, so an int 5 stored in the metadata matches
                // the filter string "5".
                if (
                        !metaData.containsKey(filter.a())
                                || !metaData.get(filter.a()).toString().equals(filter.b())
                ) {
                    return 0;
                }
                // Reaching this line means every filter so far has matched, so the flag is 1 until
                // a later filter fails.
                matchCount = 1;
            } else if (matchMode == 2) {
                if (metaData.containsKey(filter.a()) && metaData.get(filter.a()).toString().equals(filter.b())
                ) {
                    matchCount++;
                }
            } else {
                // An unknown mode logs once for each filter and leaves the count at 0.
                VerifyLogger.INSTANCE.log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return matchCount;
    }

    /**
     * Returns 0 when the package declares no name under nameMetaKey, 1 when it equals vendor
     * ignoring case (for example "acme" against "ACME"), and -1 otherwise.
     */
    public final int compareMetaValue(Bundle metaData, String vendor) {
        int value = 0;
        if (metaData.containsKey(nameMetaKey)) {
            String vendorCompare = metaData.getString(nameMetaKey);
            value = vendorCompare.equalsIgnoreCase(vendor) ? 1 : -1;
        }

        return value;
    }

    /**
     * Scans the whole list and returns 1 or 0 instead of a boolean, because the value is stored as
     * an int flag in VerifyResult.
     */
    public final int listContains(String element, List<String> list) {
        boolean matched = false;
        for (String listElement : list) {
            if (listElement.equals(element)) {
                matched = true;
            }
        }
        return matched ? 1 : 0;
    }

    /**
     * Activity and receiver queries fill activityInfo, while service queries fill serviceInfo, so
     * the field read must follow the query made in queryResolveInfos.
     */
    public final String getPackageName(ResolveInfo info) {
        return componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY
                || componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST
                ? info.activityInfo.applicationInfo.packageName
                : info.serviceInfo.applicationInfo.packageName;
    }

    /**
     * Returns null to reject the package. The allowlist path sets listedFlag to 1 and takes the
     * priority from priorities, while the metadata path sets it to 0 and keeps the resolve
     * priority. Both paths then apply the metadata offset.
     */
    public final VerifyResult buildVerifyResult(PackageInfo packageInfo, String signature, String packageName, int priority) {
        Bundle metaData = packageInfo.applicationInfo.metaData;
        final String tag = StringDecoder._se_v1("").intern();
        if (metaData == null) {
            VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern());
            return null;
        } else {
            int vendorMatch = compareMetaValue(metaData, vendor);
            // Only when both keys are missing does the allowlist apply. If one key is present,
            // checkCertificateMeta runs and fails unless both are there.
            if (!metaData.containsKey(certMetaKey) && !metaData.containsKey(signatureMetaKey)) {
                if (isAllowedPackage(packageName, signature)) {
                    listedFlag = 1;
                    this.priority = priorities.get(packageName);
                } else {
                    VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern() + packageName);
                    return null;
                }
            } else {
                if (!checkCertificateMeta(metaData, packageName, signature)) {
                    VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern() + packageName);
                    return null;
                }
                listedFlag = 0;
                this.priority = priority;
            }

            if (!packageNames.isEmpty()) {
                inListFlag = listContains(packageName, packageNames);
            }

            if (!metaFilters.isEmpty()) {
                matchCount = checkMetaFilters(metaData, matchMode, metaFilters);
            }

            // Reuses the parameter to hold the final priority, which includes the offset from
            // getMetaOffset.
            priority = getMetaOffset(metaData, this.priority);
            return new VerifyResult(packageName, priority, listedFlag, vendorMatch, inListFlag, matchCount);
        }
    }

    /**
     * Returns null when nothing answers the intent, but returns an empty list when every candidate
     * is rejected.
     */
    public List<VerifyResult> findVerifiedComponents() {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = queryResolveInfos(manager);
        if (resolveInfos.size() == 0) {
            return null;
        } else {
            // vendor must be set here, before verification, because compareMetaValue reads it for
            // every package.
            vendor = TextUtils.isEmpty(vendorKey) ? Build.MANUFACTURER : resolveViaReflection(vendorKey);
            // 0x80 and 0x40 are PackageManager.GET_META_DATA and GET_SIGNATURES, which fill
            // applicationInfo.metaData and signatures for the checks that follow.
            int getFlags = 0x80 | 0x40 | flags;
            return verifyResolveInfos(resolveInfos, manager, getFlags);
        }
    }

    public final List<ResolveInfo> queryResolveInfos(PackageManager manager) {
        if (componentType == null) {
            // Without a componentType the action string alone builds the query, and the intent
            // field is ignored.
            return manager.queryIntentServices(new Intent(action), flags);
        }
        return componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY
                ? manager.queryIntentActivities(intent, flags)
                : componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST
                ? manager.queryBroadcastReceivers(intent, flags)
                : manager.queryIntentServices(intent, flags);
    }

    /**
     * Each package that can't be loaded, has no applicationInfo, has no signature, has an empty
     * first signature, or has no digest algorithm is logged and skipped, so the other packages are
     * still checked.
     */
    public final List<VerifyResult> verifyResolveInfos(List<ResolveInfo> resolveInfos, PackageManager manager, int getFlags) {
        final String tag = StringDecoder._se_v1("").intern();
        String address = StringDecoder._se_v1("").intern();
        List<VerifyResult> results = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = getPackageName(resolveInfo);

            PackageInfo packageInfo;
            try {
                packageInfo = manager.getPackageInfo(packageName, getFlags);
            } catch (PackageManager.NameNotFoundException e) {
                VerifyLogger.INSTANCE.log(tag, address + packageName + StringDecoder._se_v1("").intern());
                continue;
            }

            if (packageInfo.applicationInfo == null) {
                VerifyLogger.INSTANCE.log(tag, address + packageName + StringDecoder._se_v1("").intern());
                continue;
            }

            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length <= 0) {
                VerifyLogger.INSTANCE.log(tag, address + packageName + StringDecoder._se_v1("").intern());
                continue;
            }

            // Only the first signature is hashed, so the allowlist digests and signed data refer
            // to that certificate.
            byte[] bytes = signatures[0].toByteArray();
            if (bytes.length == 0) {
                VerifyLogger.INSTANCE.log(tag, address + packageName + StringDecoder._se_v1("").intern());
                continue;
            }

            byte[] digestBytes;
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
                digestBytes = digest.digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                VerifyLogger.INSTANCE.log(tag, address + packageName + StringDecoder._se_v1("").intern());
                continue;
            }

            // This hex digest is both the value looked up in allowedSignatures and the part of the
            // signed data that follows the package name.
            String signature = DigestUtils.toHexString(digestBytes, true);
            VerifyResult result = buildVerifyResult(packageInfo, signature, packageName, resolveInfo.priority);
            if (result == null) continue;
            results.add(result);
        }
        return results;
    }

    /**
     * Replaces the whole configuration at once, and the maps and lists are stored as passed.
     */
    public void configure(String action, String issuer, String certHash, String certMetaKey, String signatureMetaKey, Map<String, String[]> allowedSignatures, Map<String, Integer> priorities, int flags, List<String> packageNames, List<ServiceVerifyKit.b> metaFilters, int matchMode, String nameMetaKey, String vendorKey, Intent intent, ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.issuer = issuer;
        this.certHash = certHash;
        this.certMetaKey = certMetaKey;
        this.signatureMetaKey = signatureMetaKey;
        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;
        this.flags = flags;
        this.packageNames = packageNames;
        this.metaFilters = metaFilters;
        this.matchMode = matchMode;
        this.nameMetaKey = nameMetaKey;
        this.vendorKey = vendorKey;
        this.intent = intent;
        this.componentType = componentType;
    }

    public final boolean checkCertificateMeta(Bundle metaData, String packageName, String signature) {
        final String tag = StringDecoder._se_v1("").intern();
        if (!metaData.containsKey(certMetaKey) || !metaData.containsKey(signatureMetaKey)) {
            VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern());
            return false;
        }

        // The signed data is the package name, a decoded separator and the hex certificate digest,
        // so the signature ties the metadata to this exact package and signing key.
        String data = packageName + StringDecoder._se_v1("").intern() + signature;

        if (!verifySignature(data, metaData.getString(signatureMetaKey), metaData.getString(certMetaKey))) {
            VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when the package is listed and one of its accepted strings equals the digest
     * exactly, which is case-sensitive.
     */
    public final boolean isAllowedPackage(String packageName, String hex) {
        if (allowedSignatures.containsKey(packageName)) {
            String[] sigs = allowedSignatures.get(packageName);
            if (sigs != null) {
                for (String sig : sigs) {
                    if (hex.equals(sig)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fails unless both strings are non-empty, the chain parses into at least one certificate and
     * verifies against the trust anchor, and the first certificate passes the issuer and hash
     * checks. Only then is the hex signature checked over the data bytes.
     */
    public final boolean verifySignature(String data, String signatureHex, String certChain) {
        final String tag = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(signatureHex) && !TextUtils.isEmpty(certChain)) {
            List<X509Certificate> certificates = CertificateUtils.parseCertificates(certChain);
            if (certificates.size() == 0) {
                VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
                return false;
            }

            if (CertificateUtils.verifyChain(CertificateUtils.loadTrustAnchor(context), certificates)){
                // The first certificate in the parsed chain is treated as the signer; issuer, hash
                // and signature are all checked against it.
                X509Certificate endCert = certificates.get(0);

                if (!CertificateUtils.checkIssuer(endCert, issuer)) {
                    VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
                    return false;
                }

                if (!CertificateUtils.checkCertHash(endCert, certHash)) {
                    VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
                    return false;
                } else {
                    byte[] dataBytes = null;
                    try {
                        dataBytes = data.getBytes(StringDecoder._se_v1("").intern());
                    } catch (UnsupportedEncodingException e) {
                        VerifyLogger.INSTANCE.logException(tag, StringDecoder._se_v1("").intern(), e);
                    }

                    byte[] signature = HexCodec.decode(signatureHex);
                    if (CertificateUtils.verifySignature(endCert, dataBytes, signature)){
                        return true;
                    } else {
                        VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
                        return false;
                    }
                }
            } else {
                VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
                return false;
            }
        } else{
            VerifyLogger.INSTANCE.log(tag, StringDecoder._se_v1("").intern());
            return false;
        }
    }
}
