/*
 * Plain bean of the fields every request body shares; subclasses add their own payload, as
 * MapRequestDTO does with a map. Nothing here fills the values in.
 */
package com.fm.goodnight.data.dto;

/**
 * The fields every request carries: the device type, the Android release and the app version.
 */
public class BasicRequestDTO {
	private String os;
	private String osversion;
	private String version;

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
