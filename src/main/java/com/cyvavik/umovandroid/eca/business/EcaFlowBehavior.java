/*
 * The continuation that runs once ECA processing ends: doActionFlow receives the last connector
 * Result, or null, plus whether to prepend it to the flow.
 */
package com.cyvavik.umovandroid.eca.business;

import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.action.LinkedAction;

import java.io.Serializable;

public interface EcaFlowBehavior extends Serializable {
	
	public void doActionFlow(Result result, boolean prependResultToFlow);

	public LinkedAction getAction();
}
