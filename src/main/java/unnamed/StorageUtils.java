/*
 * Resolves Android content Uris to file-system path strings and copies Uri content into the app
 * cache directory. Before Android R, getPathFromUri matches the document id of Uris with a fixed
 * authority against fixed patterns rooted at the public Downloads directory. Otherwise it splits
 * the tree document id into a volume id, which it resolves to a mount path through reflection on
 * StorageManager, and a relative path. copyUriToCache names its cache file from getFileName,
 * streams the content into it and fills a CachedFileInfo builder, optionally with the file bytes
 * through readFileInto.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.MimeTypeMap;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class StorageUtils {

    /**
     * A null Uri gives null, and the API level and authority pick between the document-id branch
     * and the tree branch.
     */
    public static String getPathFromUri(Uri uri, Context context){
		if ( uri == null ){			
			return null;			
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && isExternalStorageDocument(uri)) {			
				
			 final String docId = DocumentsContract.getDocumentId(uri);
		     // Both of the first two document-id cases build their result from this Downloads
		     // path, either returning it alone or appending the display name.
		     final String fullpath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
	         if (docId.equals(H4c5f673a._se_v1("").intern())) {
	        	 return fullpath;
	         }else if (docId.matches(H4c5f673a._se_v1("").intern())){
	        	 String name = getFileName(uri, context);
	        	 return fullpath + H4c5f673a._se_v1("").intern() + name ;
	         }else if (docId.startsWith(H4c5f673a._se_v1("").intern())){
	        	 String[] paths = docId.split(H4c5f673a._se_v1("").intern());
	        	 return paths[1];	        	 
	         }
	         
	         // A document id that matches none of the three fixed forms yields null.
	         return null;
		}else{
			// The volume id is the part of the tree document id before the separator, and
			// getStorageVolumePath returns null when no volume matches it.
			String volPath = getStorageVolumePath(getTreeVolumeId(uri), context);
			new CachedFileInfo.CachedFileInfoBuilder();
			// An unresolved volume yields File.separator rather than null.
			if (volPath == null) return File.separator;
						
			// Trailing separators are stripped so the join below never doubles them. For example,
			// "/storage/x/" plus "Music/" becomes "/storage/x/Music", and a bare "/" relative path
			// becomes empty, so the volume path alone is returned.
			if (volPath.endsWith(File.separator)) 
				volPath = volPath.substring(0, volPath.length() - 1);
			
			String relDocPath = getTreeDocumentPath(uri);
			if (relDocPath.endsWith(File.separator)) 
				relDocPath = relDocPath.substring(0, relDocPath.length() - 1);
	
			String fullDocPath = relDocPath.length() > 0
					? relDocPath.startsWith(File.separator) 
					? volPath + relDocPath 
					: volPath + File.separator + relDocPath 
					: volPath;
	
			return fullDocPath ;
		}
	}    
    
    /**
     * Queries the content resolver for one fixed column only when the scheme equals a fixed value,
     * and the cursor is closed in finally. Otherwise it falls back to the Uri path, and any
     * exception is logged and the result so far, possibly null, is returned.
     */
    public static String getFileName(Uri uri, Context context) {
        String result = null;
        final String MEDIA_COLUMN_NAME = H4c5f673a._se_v1("").intern();
        try {
	        if (uri.getScheme().equals(H4c5f673a._se_v1("").intern())) {
	            Cursor cursor = context.getContentResolver().query(uri, new String[]{MEDIA_COLUMN_NAME}, null, null, null);
	            try {
	                if (cursor != null && cursor.moveToFirst()) {
	                    result = cursor.getString(cursor.getColumnIndexOrThrow(MEDIA_COLUMN_NAME));
	                }
	            } finally {
	                if (cursor != null) {
	                    cursor.close();
	                }
	            }
	        }
	        if (result == null) {
	            result = uri.getPath();
	            // For example, a path "/a/b/song.flac" gives "song.flac", and a path without '/'
	            // is returned whole.
	            int cut = result.lastIndexOf('/');
	            if (cut != -1) {
	                result = result.substring(cut + 1);
	            }
	        }
        }catch (Exception ex){
        	String msg = H4c5f673a._se_v1("").intern() +ex.toString();
			Log.e(H4c5f673a._se_v1("").intern(), msg);
        }
        
        return result;
    }
			
    /**
     * Finds the path of the storage volume with the given id through reflection.
     *
     * @param volumeId The volume id.
     * @param context The context.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static String getStorageVolumePath(String volumeId, Context context) {
        // Method names are looked up by reflection, so any missing method or failed invocation
        // lands in the catch and the result is null.
        try {
            StorageManager sm = (StorageManager) context.getSystemService(H4c5f673a._se_v1("").intern());
            @SuppressWarnings("rawtypes")
            Class storageVolumeClazz = Class.forName(H4c5f673a._se_v1("").intern());
            @SuppressWarnings("unchecked")
            Method getVolumes = sm.getClass().getMethod(H4c5f673a._se_v1("").intern());
            Method getUuid = storageVolumeClazz.getMethod(H4c5f673a._se_v1("").intern());
            Method isPrimary = storageVolumeClazz.getMethod(H4c5f673a._se_v1("").intern());
            Object result = getVolumes.invoke(sm);
            if (result == null)
            	return null;
            
            	
            // java.lang.reflect.Array reads the returned volume array without knowing its element
            // type at compile time.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String uuid = (String) getUuid.invoke(storageVolumeElement);
                Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);
                // primary volume?
                if (primary != null && H4c5f673a._se_v1("").intern().equals(volumeId))
                    return getVolumePathFromObject(storageVolumeClazz, storageVolumeElement);
                // Volumes are checked in array order, and the first one that passes either test is
                // the one whose path is returned.
                if (uuid != null && uuid.equals(volumeId))
                    return getVolumePathFromObject(storageVolumeClazz, storageVolumeElement);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Before Android R the accessor returns a String path, and from R on it returns a File that is
     * converted with getPath; any failure gives null.
     */
    public static String getVolumePathFromObject(Class<?> clazz, Object volumeObject) {
        try {        	            
        	if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
	            String path = (String) clazz.getMethod(H4c5f673a._se_v1("").intern()).invoke(volumeObject);
	            return path;
        	}else{
        		File path = (File) clazz.getMethod(H4c5f673a._se_v1("").intern()).invoke(volumeObject);
        		if ( path != null )
        			return path.getPath();
        	}
        } catch (Exception ex) {}
        return null;
    }

    /**
     * Returns the part of the tree document id after the first separator, or File.separator when
     * there is no second part.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreeDocumentPath(Uri documentUri) {
        final String[] split = DocumentsContract.getTreeDocumentId(documentUri).split(H4c5f673a._se_v1("").intern());
        return split.length >= 2 && split[1] != null
                ? split[1]
                : File.separator;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreeVolumeId(Uri uri) {
        final String[] split = DocumentsContract.getTreeDocumentId(uri).split(H4c5f673a._se_v1("").intern());
        return split.length > 0 ? split[0] : null;
    }

    /**
     * Deletes each entry listed under the cache directory plus a fixed suffix and ignores each
     * delete result. A missing directory lists as null and still returns true, so false comes only
     * from an exception.
     */
    public static boolean clearCacheDir(Context context) {
		try {
			String path = context.getCacheDir() + H4c5f673a._se_v1("").intern();
			File f = new File(path);
			File[] files = f.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
			return true;
		} catch (Exception e) {
			String msg = H4c5f673a._se_v1("").intern() + e.toString();
			Log.e(H4c5f673a._se_v1("").intern(), msg);
			return false;
		}
	}

    /**
     * Calling equals on the constant makes a null authority return false instead of throwing.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        String authority = uri.getAuthority();
        return H4c5f673a._se_v1("").intern().equals(authority);
    }

    
    
    /**
     * Returns null for null or empty input, and extensions without a known MIME type are logged
     * and dropped. For example, three extensions with one unknown give a two-element array.
     */
    public static String[] getMimeTypes(ArrayList<String> exts) {
    	if (exts == null || exts.isEmpty()) return null;
    	
        ArrayList<String> mimeTypes = new ArrayList<String>();
        String tag = H4c5f673a._se_v1("").intern();
        
        for (int i=0;i<exts.size();i++ ) {
        	String ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exts.get(i));
        	if (ext == null) {
        		Log.w(tag, H4c5f673a._se_v1("").intern() + exts.get(i) + H4c5f673a._se_v1("").intern());
        	}else{
        		mimeTypes.add(ext);
        	}
        }

        Log.d(tag, H4c5f673a._se_v1("").intern() + mimeTypes);

        return mimeTypes.toArray(new String[0]);
    }    

    /**
     * Read File to bytes
     * @param aFile    file to read
     */
    public static void readFileInto(File aFile, CachedFileInfo.CachedFileInfoBuilder cfînto) {
        // The buffer is sized from the file length cast to int and is handed to the builder even
        // when opening or reading the file fails, since those errors are only logged.
        String tag = H4c5f673a._se_v1("").intern();

        try {
            int size = (int) aFile.length();
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(aFile));
                buf.read(bytes, 0, bytes.length);
                buf.close();
            } catch (FileNotFoundException e) {
                Log.e(tag, H4c5f673a._se_v1("").intern() + e.getMessage(), null);
            } catch (IOException e) {
                Log.e(tag, H4c5f673a._se_v1("").intern() + e.getMessage(), null);
            }
            cfînto.data(bytes);
        }catch (Exception e){
            String msg = H4c5f673a._se_v1("").intern() + e.toString() + H4c5f673a._se_v1("").intern();
            Log.e(tag, msg);
        }
    }
    
    
    /**
     * The destination is the cache directory plus a fixed suffix plus the sanitized name, or the
     * current time in milliseconds when no usable name exists. On a copy failure the file is
     * deleted and null is returned.
     */
    public static CachedFileInfo copyUriToCache(Context context, Uri uri, boolean memcache ){
				
		String msg = H4c5f673a._se_v1("").intern() + uri.toString();
		String tag = H4c5f673a._se_v1("").intern();
		Log.i(tag,msg);
		CachedFileInfo.CachedFileInfoBuilder cfînto = new CachedFileInfo.CachedFileInfoBuilder();
		String name = getFileName(uri, context);
		String fileName = cacheFileName(name);
	    String dstP = context.getCacheDir().getAbsolutePath() + H4c5f673a._se_v1("").intern()
	                + ( (fileName != null) ? fileName : System.currentTimeMillis() );
	    File dst = new File( dstP );
	    		
	    // An existing file with the same name is reused as is, so the Uri is not read again.
	    if ( !dst.exists()){	    		    	
	    	dst.getParentFile().mkdirs();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dstP );
				try {
					BufferedOutputStream destination = new BufferedOutputStream(fos);

			        @SuppressWarnings("resource")
					InputStream in = context.getContentResolver().openInputStream(uri);
			        byte data[] = new byte[8192];

			        int count;
			        // Copies in 8192-byte chunks until read returns a negative count, which marks
			        // the end of the stream.
			        while ((count = in.read(data)) >= 0) {
			            destination.write(data, 0, count);
			        }

			        destination.flush();
			        in.close();
				} finally {
					// the written data is synced even when copying fails
					fos.getFD().sync();
				}
				fos.close();
			} catch (Exception ex) {
				// Removing the failed file keeps the exists check above from reusing it on a later
				// call.
				dst.delete();
				try {
					fos.close();
				} catch (IOException | NullPointerException ex1) {
					Log.e(tag, H4c5f673a._se_v1("").intern() + ex.getMessage(), null);
					return null;
				}
				Log.e(tag, H4c5f673a._se_v1("").intern() + ex.getMessage(), null);
				return null;
			}
	    }
	    
		Log.d(tag, H4c5f673a._se_v1("").intern() + dstP);
		
	    // Only with memcache set is the whole file read into the builder's data.
	    if ( memcache ){
	    	StorageUtils.readFileInto(dst, cfînto);	    		    	
	    }
	    	    
	    // The recorded name is the raw display name, while the path uses the sanitized one.
	    cfînto.path(dstP).name(name).uri(uri).size(Long.parseLong(String.valueOf(dst.length())));
	    
	    return cfînto.build();	    
	}

    /**
     * Keeps only the last path component, so "../x/song.flac" becomes "song.flac". It gives null
     * for an empty result, "." or "..", which makes the caller fall back to a timestamp name.
     */
    private static String cacheFileName(String name) {
        if (name == null) return null;
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) return null;
        return base;
    }
    
}
