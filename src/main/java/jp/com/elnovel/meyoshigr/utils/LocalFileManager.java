/*
 * Finds or creates the app's data folder directly under external storage and lists the .ksu files
 * in it. Each method builds the path from LOCAL_DATA_DIR itself, so no call order is needed, and a
 * failed folder creation is only logged, never thrown.
 */
package jp.com.elnovel.meyoshigr.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalFileManager {

    public static final String LOCAL_DATA_DIR = "Pachinko";

    public static void createFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + LOCAL_DATA_DIR);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdir();
        }
        if (!success)
            Debug.error("Create Folder Error");
    }

    public static File getKSUFolder(){
        File ksuFolder = new File(Environment.getExternalStorageDirectory() + File.separator + LOCAL_DATA_DIR);
        if ( !ksuFolder.exists() ){
            // mkdirs also makes any missing parent folders; on failure the File is still returned
            // and may not exist.
            if ( !ksuFolder.mkdirs() ){
                Debug.error("ERROR: Cannot access SdCard");
            }
        }
        return ksuFolder;
    }

    public static List<File> getKSUFiles() {
        File ksuFolder = new File(Environment.getExternalStorageDirectory() + File.separator + LOCAL_DATA_DIR);
        if ( !ksuFolder.exists() ){
            if ( !ksuFolder.mkdirs() ){
                Debug.error("ERROR: Cannot access SdCard");
            }
        }
        File [] fList = ksuFolder.listFiles();
        List<File> files = new ArrayList<>() ;
        // listFiles returns null for a missing or unreadable folder; that case and an empty folder
        // both give Collections.emptyList(), which rejects add, unlike the ArrayList returned
        // otherwise.
        if ( fList == null || fList.length == 0){
            Debug.normal("No have KSU file");
            files = Collections.emptyList();
        }else{
            for ( File file : fList ){
                // Directories, and names not ending exactly in lower-case .ksu, are skipped.
                if ( file.isFile() && file.getName().endsWith(".ksu")){
                    files.add(file);
                }
            }
        }
        return files;
    }
}
