package it.syribex.sogei.ici.model;

import java.io.Serializable;

/**
 * Comune of comuni.csv: name, sigla of its provincia, codice catastale and the soglia (in cents)
 * that no single amount paid to it may pass. The blank entry of the choice lists has no soglia.
 */
public class Comune implements Serializable {

	private String nome;
	private String provincia;
	private String codiceCatastale;
	private Long sogliaICI;

	/**
	 * The soglia stays null, so unboxing getSogliaICI() to a long throws NullPointerException.
	 */
	public Comune(String nome, String provincia, String codiceCatastale) {
		this(nome, provincia, codiceCatastale, null);
	}

	/**
	 * Arguments run nome, provincia, codiceCatastale, soglia, which is not the column order of
	 * comuni.csv.
	 */
	public Comune(String nome, String provincia, String codiceCatastale, Long sogliaICI) {
		this.nome = nome;
		this.provincia = provincia;
		this.codiceCatastale = codiceCatastale;
		this.sogliaICI = sogliaICI;
	}

	public String getNome() {
		return nome;
	}

	public String getProvincia() {
		return provincia;
	}

	public String getCodiceCatastale() {
		return codiceCatastale;
	}

	public Long getSogliaICI() {
		return sogliaICI;
	}

	/**
	 * The text that the choice lists show.
	 */
	public String toString() {
		return nome;
	}
}
