/*
 * Holds the "break" list from JSON as strings; the field is named _break because break is a
 * reserved Java word, and it stays null when the key is missing.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YearlyCalenderDetails implements Serializable {
	   
	  private final static long serialVersionUID = 6613203252274841610L;
	  @SerializedName("break")
	  @Expose
	  private List<String> _break = null;
	  
	  public List<String>
	  getBreak()
	  {
	      return _break;
	   }
	  
	  public void
	  setBreak(List<String> _break)
	  {
	      this._break = _break;
	  }
	}
