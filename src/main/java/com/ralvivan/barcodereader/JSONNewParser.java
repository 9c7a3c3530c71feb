/*
 * Pulls a display name and price out of a product lookup reply, but only when its "valid" string
 * contains "rue", as in "true"; otherwise both become empty strings. The name comes from
 * "itemname", then falls back to "description", then to a single space whenever each is under two
 * characters. An empty "avg_price" becomes "N/A".
 */
package com.ralvivan.barcodereader;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONNewParser {

	String description = "";
	String price;
	
	
	public JSONNewParser(JSONObject input) {
		try {
			if(input.getString("valid").contains("rue")){
				if (input != null) {
					this.description = input.getString("itemname");
					// fall back to the description field when the item name is missing
					if(this.description.length() < 2){
						this.description = input.getString("description");
						if(this.description.length() < 2){
							this.description = " ";
						}
					}
				
					this.price = input.getString("avg_price");
					if(this.price.length() < 1){
						this.price = "N/A";
					}
					
				}
			}else{
				this.description="";
				this.price="";
			}
		
           
		} catch (JSONException e) {

			// A missing key throws before assignment, so the fields keep what was set so far, and
			// price can stay null.
			e.printStackTrace();

		}
	}
        

	public String getDescription() {
		
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

        /**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

}
