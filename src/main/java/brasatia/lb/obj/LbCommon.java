/*
 * Holds app-wide string constants: text separators, key names used to pass values such as file
 * paths, titles and class names, and two mutable settings.
 */
package brasatia.lb.obj;

public class LbCommon {
	/**
	 * This field is not final, so it can be reassigned at run time; it starts as an empty string.
	 */
	public static String APP_FOLDER_PATH = "";
	public static final String new_line = "\n";
	/**
	 * separator1 is a substring of separator2 and separator3, so text joined with the longer
	 * separators also contains separator1.
	 */
	public static final String separator1 = ";";
	public static final String separator2 = ";;";
	public static final String separator3 = ";;;";
	
	public static final String AUDIO_FOLDER = "audio_folder";
	public static final String VIDEO_PATH = "video_path";
	public static final String COLORBGTITLE_VOCABULARY = "colotbgtitle";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_PATH = "filePath";
	public static final String ARRAY_FILE_NAME = "array_file_name";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String URL = "url";
	public static final String FROM_FOLDER = "from_folder";
	public static final String TO_FOLDER = "to_folder";
	public static final String CLASS_NAME = "class_name";
	public static final String UNZIP_CLASS_NAME = "unzip_class_name";
	public static final String ACTIVITY = "activity";
	public static final String ATTACHMENT = "attachment";
	
	public static final String FOLDER_PATH = "folderpath";
	
	/**
	 * Like APP_FOLDER_PATH, this field is not final and can be replaced at run time.
	 */
	public static String upload_url = "http://androidapp.appstore.example/uploadfile/";
}
