/*
 * Maps each ExpressionToSqlDynamicDataType constant's ordinal to a switch case number. ITEM gives
 * 1, CUSTOMENTITY gives 2, and every other constant keeps the array default of 0.
 */
package com.cyvavik.umovandroid.lib.expressions;

import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;

public final class SqlDataTypeSwitchMap
{
	public static final int[] $SwitchMap$com$cyvavik$umovandroid$type$ExpressionToSqlDynamicDataType = new int[ExpressionToSqlDynamicDataType.values().length];

	static {
		$SwitchMap$com$cyvavik$umovandroid$type$ExpressionToSqlDynamicDataType[ExpressionToSqlDynamicDataType.ITEM.ordinal()] = 1;
		$SwitchMap$com$cyvavik$umovandroid$type$ExpressionToSqlDynamicDataType[ExpressionToSqlDynamicDataType.CUSTOMENTITY.ordinal()] = 2;
	}
}
