package brasatia.file;

public class FileCommon {
	public static final String URL = "url";
	public static final String FILE_NAME = "fileName";
	public static final String CONTENT = "content";
	public static final String ATTACHMENT = "attachment";
	public static final String AUDIO_FOLDER = "audio_folder";
	public static final String TITLE = "title";
	public static final String FROM_FOLDER = "from_folder";
	public static final String TO_FOLDER = "to_folder";
	public static final String LEVEL_ID = "level_id";

	/** Đường dẫn thư mục của ứng dụng */
	public static String APP_FOLDER_PATH = "";
	/** Url để tải file lên server */
	public static String upload_url = "http://app.example/uploadfile/";
	/** Phân cách cấp 1 */
	public static final String separator1 = ";";
	/** Phân cách cấp 2 */
	public static final String separator2 = ";;";
	/** Phân cách cấp 3 */
	public static final String separator3 = ";;;";
	/** Khóa truyền danh sách tên file */
	public static final String ARRAY_FILE_NAME = "array_file_name";
	/** Ký tự xuống dòng */
	public static final String new_line = "\n";
	/** Truyền 1 đường dẫn tới thư mục */
	public static final String FOLDER_PATH = "folderpath";
	/** Tên của Class */
	public static final String CLASS_NAME = "class_name";
	/** Tên Activity */
	public static final String ACTIVITY = "activity";
	public static final String COLORBGTITLE_VOCABULARY = "colotbgtitle";
	public static final String FILE_PATH = "filePath";
	/** Phim */
	public static final String VIDEO_PATH = "video_path";
	/** File giải nén */
	public static final String UNZIP_CLASS_NAME = "unzip_class_name";
}
