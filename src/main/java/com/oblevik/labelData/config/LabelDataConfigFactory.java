/*
 * Returns the shared LabelDataConfig singleton, typed as the ILabelDataConfig interface.
 */
package com.oblevik.labelData.config;

public class LabelDataConfigFactory {

	public static ILabelDataConfig getServerConfig() {
		return LabelDataConfig.getInstance();
	}

}
