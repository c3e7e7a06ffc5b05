package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vj.bills.ui.helper.PhotoSource;

import java.io.File;

public class PhotoViewTask extends AsyncLoader {
	public Context context;
	public File file;
	public String path;
	public PhotoSource source;

	public PhotoViewTask(Context context, File file, String path, PhotoSource source) {
		super(context);
		this.context = context;
		this.file = file;
		this.path = path;
		this.source = source;
	}

	@Override
	public Object call() throws Exception {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The viewer reads the photo through the app's file provider
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The first source shows the stored path, the next two the local file
		switch (source.ordinal()) {
			case 0:
				// The MIME type is always image/jpg, whatever the file's real format.
				intent.setDataAndType(AppUtils.getContentUri(context, new File(path)), "image/jpg");
				break;
			case 1:
			case 2:
				intent.setDataAndType(AppUtils.getContentUri(context, file), "image/jpg");
				break;
		}
		context.startActivity(intent);
		// Nothing is produced for the loader; the call exists only to start the viewer.
		return null;
	}
}
