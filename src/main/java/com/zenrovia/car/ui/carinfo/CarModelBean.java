/*
 * Serializable model record passed back as the "carmodel" extra; the constructor sets flag to 0,
 * and only id and name have getters.
 */
package com.zenrovia.car.ui.carinfo;

import java.io.Serializable;

public class CarModelBean implements Serializable, Cloneable {
	int modelId;
	String modelName;
	int flag;

	public CarModelBean(int id, String name) {
		this.modelId = id;
		this.modelName = name;
		this.flag = 0;
	}

	public int getModelId() {
		return modelId;
	}

	public String getModelName() {
		return modelName;
	}
}
