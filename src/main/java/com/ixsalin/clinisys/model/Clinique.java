package com.ixsalin.clinisys.model;

/**
 * A clinic of the list. codCli is public: several screens read it directly.
 */
public class Clinique {

	private int id;
	private String nomCli;
	private String urlLocalCli;
	private String urlServer;
	private String urlCli;

	public Clinique() {
	}

	public String codCli;

	public Clinique(int id, String nomCli, String codCli, String urlLocalCli, String urlServer) {
		this.id = id;
		this.nomCli = nomCli;
		this.codCli = codCli;
		this.urlLocalCli = urlLocalCli;
		this.urlServer = urlServer;
	}

	/**
	 * The local address when the user is on the clinic's network, the public one otherwise.
	 */
	public String getUrlServer(User user) {
		return user.getIsLocal() ? urlLocalCli : urlServer;
	}

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNomCli() {
		return nomCli;
	}

	public void setNomCli(String nomCli) {
		this.nomCli = nomCli;
	}

	public String getUrlLocalCli() {
		return urlLocalCli;
	}

	public void setUrlLocalCli(String urlLocalCli) {
		this.urlLocalCli = urlLocalCli;
	}

	public String getUrlServer() {
		return urlServer;
	}

	public void setUrlServer(String urlServer) {
		this.urlServer = urlServer;
	}

	public String getUrlCli() {
		return urlCli;
	}

	public void setUrlCli(String urlCli) {
		this.urlCli = urlCli;
	}
}
