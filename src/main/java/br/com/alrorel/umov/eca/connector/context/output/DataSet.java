/*
 * Ordered list of Data records that Result.getDataSet creates lazily when unset.
 */
package br.com.alrorel.umov.eca.connector.context.output;

import java.util.ArrayList;

public class DataSet extends ArrayList<Data>{

	private static final long serialVersionUID = 1L;


}
