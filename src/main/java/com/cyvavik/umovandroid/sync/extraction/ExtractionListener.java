package com.cyvavik.umovandroid.sync.extraction;

/**
 * Notified as the extraction of a package proceeds.
 */
public interface ExtractionListener
{
	/**
	 * Executado quando a extração de todos os registros do package começar.
	 * @param packageMD5
	 *            identificador do package cuja extração foi iniciada.
	 */
	public void onBeginExtractPackage(int packageMD5);
}
