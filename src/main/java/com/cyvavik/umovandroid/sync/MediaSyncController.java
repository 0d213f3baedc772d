package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.MediaSyncResult;
import com.cyvavik.umovandroid.model.MediaSyncStatus;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * Sends the photos and other media waiting to be sent: each file goes in numbered blocks
 * (SalvarFoto) from where the last accepted block ended, then the server is asked to put it
 * together (MontarFoto) and the record is dropped. One send runs at a time, on its own thread.
 */
public class MediaSyncController {

	private static MediaSyncController instance;

	private Context context;
	private MediaHistoricalReadyToBeSentService mediaService;
	private ProcessingDialog processingDialog;
	private boolean synchronizing;
	private MediaCallbackToShowStatusOnTasksScreen mediaCallbackToShowStatusOnTasksScreen;
	private MediaSyncStatus mediaSyncStatus;

	private MediaSyncController(Context context) {
		this.context = context;
		this.mediaService = new MediaHistoricalReadyToBeSentService(context);
	}

	public static synchronized MediaSyncController getInstance(Context context) {
		if (instance == null) {
			// The application context is kept when there is one, so the singleton does not hold on
			// to an Activity.
			instance = new MediaSyncController(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new controller; a send already running goes on to its end.
	 */
	public void releaseInstance() {
		synchronized (MediaSyncController.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public synchronized boolean isSynchronizing() {
		return synchronizing;
	}

	public void setProcessingDialog(ProcessingDialog processingDialog) {
		this.processingDialog = processingDialog;
	}

	/**
	 * The task list that shows how many medias are waiting while they are sent.
	 */
	public void setMediaCallbackToShowStatusOnTasksScreen(MediaCallbackToShowStatusOnTasksScreen mediaCallbackToShowStatusOnTasksScreen) {
		this.mediaCallbackToShowStatusOnTasksScreen = mediaCallbackToShowStatusOnTasksScreen;
	}

	/**
	 * The status of the block last sent (null before the first one), for the photo status screen.
	 */
	public MediaSyncStatus getMediaSyncStatus() {
		return mediaSyncStatus;
	}

	public void sendMediasAsynchronously() {
		// The flag is checked and set under the lock so two calls cannot start two sending
		// threads.
		synchronized (this) {
			if (synchronizing) {
				return;
			}
			synchronizing = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					sendMedias();
					// Medias left for the next run keep the status on the task list.
					MediaCallbackToShowStatusOnTasksScreen callback = mediaCallbackToShowStatusOnTasksScreen;
					if (callback != null && mediaService.getRecordsCountThatCanBeSent() == 0) {
						callback.dismissMediaStatus();
					}
				} catch (Exception e) {
					// Any failure ends the run; the finally block releases the flag so the next
					// call can start a new run.
					Log.e("uMovMediaSync", "Media sync stopped: " + e);
				} finally {
					synchronized (MediaSyncController.this) {
						synchronizing = false;
					}
				}
			}
		}).start();
	}

	/**
	 * Each media is tried once per run, medias queued while the run goes on included; the first
	 * refused block or mount stops the run, and the next run resumes from the saved progress.
	 */
	private void sendMedias() throws IOException {
		Set<Long> triedIds = new HashSet<>();
		boolean mediaLeft = true;
		while (mediaLeft) {
			mediaLeft = false;
			for (MediaHistorical media : mediaService.retrieveRecordsThatCanBeSent().getQueryResult()) {
				if (triedIds.add(media.getId())) {
					mediaLeft = true;
					// The media index is the count tried so far, starting at 1.
					if (!sendMedia(media, triedIds.size())) {
						return;
					}
				}
			}
		}
	}

	private boolean sendMedia(MediaHistorical media, int mediaIndex) throws IOException {
		File file = new File(media.getFileNameWithPath());
		if (!file.exists()) {
			// Left in the queue for the next run; the other medias still go.
			Log.i("uMovMediaSync", "Media file not found: " + media.getFileNameWithPath());
			// A missing file counts as done for this run, so the other medias are still sent.
			return true;
		}
		byte[] fileBytes = readFile(file);
		// The parameter is in kilobytes, as the other size parameters; 0 sends the file in one block.
		int maxPackageSize = new SystemParametersService(context).getSystemParameters().getMediaPartMaxSize() * 1000;
		if (maxPackageSize <= 0) {
			// At least 1, so an empty file still gets a positive block size.
			maxPackageSize = Math.max(fileBytes.length, 1);
		}
		int packagesCount = mediaService.calculatePackagesCountToSendMedia(media, maxPackageSize, fileBytes);

		// Numbering resumes after the last package the media records as sent.
		for (int packageNumber = media.getLastPackageSent() + 1; packageNumber <= packagesCount; packageNumber++) {
			// The offset is read from the media on every turn, not computed from the package
			// number, so each block starts where the media says the sent bytes end.
			int start = media.getBytesSent();
			// The last block is shorter, e.g. a 250000-byte file in 100000-byte blocks ends with
			// 50000 bytes.
			byte[] block = Arrays.copyOfRange(fileBytes, start, Math.min(start + maxPackageSize, fileBytes.length));
			CRC32 checkSum = new CRC32();
			checkSum.update(block);

			showProgress(mediaIndex, packageNumber, packagesCount, maxPackageSize);
			MediaSyncResult result = mediaService.synchronizePackage(media, packageNumber, block, checkSum.getValue());
			if (!result.getStatus()) {
				return false;
			}
			// The server asked to drop this media: no more blocks and no mount, and the run goes
			// on.
			if (result.getExcludeImage()) {
				return true;
			}
		}

		MediaSyncResult mountResult = mediaService.mountMedia(media);
		// The record is deleted only after a successful mount that did not ask to exclude the
		// media.
		if (mountResult.getStatus() && !mountResult.getExcludeImage()) {
			mediaService.delete(media);
		}
		return mountResult.getStatus();
	}

	private void showProgress(int mediaIndex, int packageNumber, int packagesCount, int maxPackageSize) {
		int mediasCount = mediaService.getRecordsCountThatCanBeSent();
		// The count includes the media being sent, hence minus one.
		mediaSyncStatus = mediaService.createMediaSyncStatus(mediaIndex, mediasCount - 1, packageNumber, packagesCount, maxPackageSize);
		MediaCallbackToShowStatusOnTasksScreen callback = mediaCallbackToShowStatusOnTasksScreen;
		if (callback != null) {
			callback.showMediaStatus(mediasCount);
		}
		ProcessingDialog dialog = processingDialog;
		// The dialog shows progress only for medias sent in more than one block.
		if (dialog != null && packagesCount > 1) {
			dialog.showProgress(packageNumber, 1, packagesCount);
		}
	}

	private byte[] readFile(File file) throws IOException {
		// The buffer has the file length cast to int; reading stops at end of stream, so a file
		// that shrinks leaves trailing zero bytes.
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		return bytes;
	}
}
