package com.cyvavik.umovandroid.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DefaultImageLoaderDelegate implements ImageLoaderDelegate {



	/**
	 * Cria o BitmapFactory.Options do bitmap a partir de um file
	 * @param fileToSaveOrLoad O arquivo do bitmap
	 * @param viewToLoadImage A view que vai exbir o bitmap
     */
	private BitmapFactory.Options getBitmapFactoryOptions(File fileToSaveOrLoad, ImageView viewToLoadImage){
		// The first pass reads only the image bounds, and the second, real decode uses the
		// computed sample size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileToSaveOrLoad.getPath(), options);

		// Uses the layout params, so a MATCH_PARENT or WRAP_CONTENT size, being negative, yields a
		// sample size of 1.
		options.inSampleSize = calculateInSampleSize(options, viewToLoadImage.getLayoutParams().width, viewToLoadImage.getLayoutParams().height);
		options.inJustDecodeBounds = false;

		return options;
	}

	/**
	 * Calcula o tamanho da imagem do bitmap, dada uma largura e altura de tela, para ser mais econômico com a memória.
     */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Any non-positive dimension skips the downsampling and keeps the size at 1.
		if (height > 0 && width > 0 && reqWidth > 0 && reqHeight > 0) {
			// Example: a 4000x3000 image for a 500x500 view has halves 2000x1500. The loop doubles
			// while both halves divided by the size stay above 500: 1 gives 2000 and 1500, 2 gives
			// 1000 and 750, then 4 gives 500, which stops it. Result is 4.
			if (height > reqHeight || width > reqWidth) {

				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				// Calculate the largest inSampleSize value that is a power of 2 and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / inSampleSize) > reqHeight
						&& (halfWidth / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			}
		}

		return inSampleSize;
	}

	/**
	 * Salva o arquivo baixado
     */
	private boolean saveFile(File fileToSaveOrLoad, InputStream input) {
		FileOutputStream output = null;

		try {

			output = new FileOutputStream(fileToSaveOrLoad);

			byte data[] = new byte[1024*10];
			int count;

			while ((count = input.read(data)) != -1)
				output.write(data, 0, count);

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (output != null)
					output.close();
			} catch (Exception ex) {
			}
			fileToSaveOrLoad.delete();
		} finally {

			try {
				if (output != null)
					output.close();
			} catch (Exception ex) {
			}

			try {
				if (input != null)
					input.close();
			} catch (Exception ex) {
			}

		}

		return false;

	}

	public File createFileToSaveOrLoad(Context context, String url, String imageIdentifier){

		File parentFolder;

		// Serializes the mkdirs calls of concurrent loaders. The url parameter is not used in
		// building the path.
		synchronized (getClass()) {
			// getExternalFilesDir returns null when external storage is unavailable, which would
			// throw here.
			parentFolder = new File(context.getExternalFilesDir(null).getAbsolutePath(), "com.cyvavik.umovandroid.imageloader.cache");
			parentFolder.mkdirs();
		}

		File fileToSave = new File(parentFolder, imageIdentifier);

		return fileToSave;
	}


	@Override
	public Bitmap downloadImage(Context context, String url, String imageIdentifier, ImageDownloadMode imageDownloadMode, ImageView viewToLoadImage) {
		InputStream stream = null;
		HttpURLConnection urlConnection = null;
		Bitmap downloadedBitmap = null;

		try {

			URL urlObject = new URL(url);

			urlConnection = (HttpURLConnection) urlObject.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();

			// Any 2xx status counts as success. Otherwise null is returned without an error.
			if (urlConnection.getResponseCode() / 100 == 2) {

				if (imageDownloadMode == ImageDownloadMode.SAVE_WHILE_DOWNLOADING){
					File fileToSave = createFileToSaveOrLoad(context, url, imageIdentifier);

					// In this mode the bitmap is decoded back from the saved file so that the
					// view-sized sampling applies.
					if (saveFile(fileToSave, urlConnection.getInputStream()))
						downloadedBitmap = loadImageFromDisk(context, url, imageIdentifier, viewToLoadImage, fileToSave);
				}
				else{
					stream = urlConnection.getInputStream();
					downloadedBitmap = BitmapFactory.decodeStream(stream);
				}

			}

		} catch (MalformedURLException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return downloadedBitmap;
	}

	@Override
	public String generateImageIdentifier(Context context, String url) {

		// The hash of the URL names the cache file and key. Distinct URLs can collide, and a null
		// URL gives "".
		return url == null ? "" : String.valueOf(url.hashCode());

	}

	@Override
	public Bitmap loadImageFromDisk(Context context, String url, String imageIdentifier, ImageView viewToLoadImage, File fileToSaveOrLoad) {
		FileInputStream inputStream = null;
		Bitmap loadedImage = null;

		// An empty identifier, such as one from a null URL, never reaches the disk.
		if (imageIdentifier == null || imageIdentifier.length() == 0)
			return loadedImage;

		try {

			//cria uma referencia ao arquivo que sera salvo
			if (fileToSaveOrLoad == null) {
				fileToSaveOrLoad = createFileToSaveOrLoad(context, url, imageIdentifier);
			}

			//se o arquivo existe
			if (fileToSaveOrLoad.exists()) {

				inputStream = new FileInputStream(fileToSaveOrLoad);

				//pega os parametros basicos da imagem para saber o tamanho antes de abri-la
				BitmapFactory.Options options = getBitmapFactoryOptions(fileToSaveOrLoad, viewToLoadImage);

				//abre a imagem
				loadedImage = BitmapFactory.decodeStream(inputStream, null, options);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
			}
		}

		return loadedImage;

	}

	@Override
	public void setImageOnView(Context context, Bitmap bitmap, ImageView viewToLoadImage) {
		viewToLoadImage.setImageBitmap(bitmap);
	}

}
