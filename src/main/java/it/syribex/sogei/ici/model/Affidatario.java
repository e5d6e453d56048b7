package it.syribex.sogei.ici.model;

import java.io.Serializable;

/**
 * Affidatario o agente della riscossione: the code is the one written in the header of its files.
 */
public class Affidatario implements Serializable {

	private String codice;
	private String nome;

	/**
	 * Codes read from the CSV come zero-padded to three digits or more; the placeholder's code is
	 * BLANK.
	 */
	public Affidatario(String codice, String nome) {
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
