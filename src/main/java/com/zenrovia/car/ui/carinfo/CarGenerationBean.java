/*
 * Serializable generation record passed back as the "cargeneration" extra; the constructor sets
 * count, rank and price to zero, and only id and name have getters.
 */
package com.zenrovia.car.ui.carinfo;

import java.io.Serializable;

public class CarGenerationBean implements Serializable, Cloneable {
	int generationId;
	String generationName;
	int count;
	int rank;
	float price;

	public CarGenerationBean(int id, String name) {
		this.generationId = id;
		this.generationName = name;
		this.count = 0;
		this.rank = 0;
		this.price = 0;
	}

	public int getGenerationId() {
		return generationId;
	}

	public String getGenerationName() {
		return generationName;
	}
}
