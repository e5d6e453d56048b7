package it.syribex.sogei.ici.model;

import java.io.Serializable;

/**
 * Supplier kind of a send: G80 Comune, F20 Poste Italiane, AFF Affidatario; BLANK when none is chosen.
 */
public class Fornitore implements Serializable {

	private String codice;
	private String nome;

	/**
	 * Stores both values unchanged. toString shows only the name, so two entries with the same
	 * name look identical in a list.
	 */
	public Fornitore(String codice, String nome) {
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
