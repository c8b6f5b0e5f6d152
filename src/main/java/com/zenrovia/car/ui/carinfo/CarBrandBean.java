/*
 * Serializable brand record passed back as the "carbrand" extra; the constructor leaves the logo
 * URL null and the sort index 0, and only id and name have getters.
 */
package com.zenrovia.car.ui.carinfo;

import java.io.Serializable;

public class CarBrandBean implements Serializable, Cloneable {
	int brandId;
	String brandName;
	String spelling; // 拼音
	String logoUrl;
	int sortIndex;

	public CarBrandBean(int id, String name, String spelling){
		this.brandId = id;
		this.brandName = name;
		this.spelling = spelling;
		this.logoUrl = null;
		this.sortIndex = 0;
	}
	
	public int getBrandId() {
		return brandId;
	}
	
	public String getBrandName() {
		return brandName;
	}
}
