/*
 * Ordered list of Destination entries that Data.getDestinations creates lazily on first read.
 */
package br.com.alrorel.umov.eca.connector.context.output;

import java.util.ArrayList;

public class Destinations extends ArrayList<Destination> {


	private static final long serialVersionUID = 1L;


}
