/*
 * Reads productname, imageurl, price and currency from the object stored under key "0" of a
 * product lookup reply. If that key or a field is missing, the exception is printed and that field
 * and those after it stay null. getProductname turns a null name into "" so callers can compare
 * it.
 */
package com.ralvivan.barcodereader;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	JSONObject jsonObject;
	String productname;
	String imageurl;
	String price;
	String currency;
	public JSONParser(JSONObject input) {
		try {
			// the product data sits under the key "0"
			jsonObject = input.getJSONObject("0");
			this.productname = jsonObject.getString("productname");
			this.imageurl = jsonObject.getString("imageurl");
			this.price = jsonObject.getString("price");
			this.currency = jsonObject.getString("currency");
		} catch (JSONException e) {

			e.printStackTrace();

		}
	}
        

	public String getProductname() {
		if(productname == null){
			productname = "";
		}
		return productname;
	}

	

	public String getImageurl() {
		return imageurl;
	}

	

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

        	/**
	 * @return the currency
	 */
	public String getCurrency () {
		return currency;
	}
	
	

	

}
