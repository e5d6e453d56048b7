package it.syribex.sogei.ici.model;

import java.io.Serializable;

/**
 * Send type: O Ordinario, S Sostitutivo; N when none is chosen.
 */
public class TipoInvio implements Serializable {

	private String codice;
	private String nome;

	/**
	 * Stores both values unchanged, with no check that the codice is O, S or N.
	 */
	public TipoInvio(String codice, String nome) {
		this.codice = codice;
		this.nome = nome;
	}

	public String getCodice() {
		return codice;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * The text that the choice lists and the reports show.
	 */
	public String toString() {
		return nome;
	}
}
