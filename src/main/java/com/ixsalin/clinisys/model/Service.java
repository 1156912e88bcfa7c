/*
 * Pairs a service with its etage as text; toString omits any null field.
 */
package com.ixsalin.clinisys.model;

public class Service {

	private String service;
	private String etage;

	public Service() {
	}

	public Service(String service, String etage) {
		this.service = service;
		this.etage = etage;
	}

	@Override
	public String toString() {
		// With service set and etage null, the output is "Service [service=X, ]", trailing comma
		// included.
		return "Service ["
				+ (service != null ? "service=" + service + ", " : "")
				+ (etage != null ? "etage=" + etage : "") + "]";
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

}
