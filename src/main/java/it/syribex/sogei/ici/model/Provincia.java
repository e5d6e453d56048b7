package it.syribex.sogei.ici.model;

import java.io.Serializable;

/**
 * Provincia, by its two-letter sigla; BLANK when none is chosen.
 */
public class Provincia implements Serializable {

	private String sigla;
	private String nome;

	/**
	 * The DAO matches this sigla against the third column of comuni.csv, ignoring case.
	 */
	public Provincia(String sigla, String nome) {
		this.sigla = sigla;
		this.nome = nome;
	}

	public String getSigla() {
		return sigla;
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
