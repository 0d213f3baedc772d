/*
 * Ordered list of ValueEntry items that Data.getValues creates lazily when unset.
 */
package br.com.alrorel.umov.eca.connector.context.output;

import java.util.ArrayList;

public class Values extends ArrayList<ValueEntry> {


	private static final long serialVersionUID = 1L;

}
