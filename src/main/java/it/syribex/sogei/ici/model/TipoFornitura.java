package it.syribex.sogei.ici.model;

import java.io.Serializable;

/**
 * Tribute of a send: ICI or ISC (ISCOP); BLANK when none is chosen.
 */
public class TipoFornitura implements Serializable {

	private String codice;
	private String descrizione;

	/**
	 * Stores both values unchanged. Choice lists display the descrizione, not the codice.
	 */
	public TipoFornitura(String codice, String descrizione) {
		this.codice = codice;
		this.descrizione = descrizione;
	}

	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

	/**
	 * The text that the choice lists and the reports show.
	 */
	public String toString() {
		return descrizione;
	}
}
