/*
 * Holds one record whose tipoRecord defaults to "4", keeping every field as text pre-filled with a
 * default so the record has content before any setter runs. The zero filler is built in the
 * constructor, and clone gives a field-by-field copy.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;

public class RecordAnagraficaPersonaFisica implements Serializable, Cloneable {

	private String codiceConcessione = "001";
	private String codiceEnte = "9999";
	private String numeroQuietanza = "          ";
	private String progressivoRecord = "        ";
	/**
	 * Same default type code as RecordAnagraficaPersonaGiuridica, so this value alone does not
	 * tell the two apart.
	 */
	private String tipoRecord = "4"; 
	private String cognome = "                        ";
	private String nome = "                    ";
	private String comune = "                         ";
	private String filler = "";	


	/**
	 * Numeric counter kept apart from the text progressivoRecord; nothing here links the two.
	 */
	private long progressivo = 0;
	
	public RecordAnagraficaPersonaFisica() {
		// Appends one zero per pass, giving a filler of exactly 105 "0" characters.
		for(int i=0; i<105; i++) { 
			filler += "0";
		}
	}
	
	public String getCodiceConcessione() {
		return codiceConcessione;
	}

	public void setCodiceConcessione(String codiceConcessione) {
		this.codiceConcessione = codiceConcessione;
	}

	public String getCodiceEnte() {
		return codiceEnte;
	}

	public void setCodiceEnte(String codiceEnte) {
		this.codiceEnte = codiceEnte;
	}

	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public String getComune() {
		return comune;
	}

	public void setComune(String comune) {
		this.comune = comune;
	}

	public String getFiller() {
		return filler;
	}

	public void setFiller(String filler) {
		this.filler = filler;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNumeroQuietanza() {
		return numeroQuietanza;
	}

	public void setNumeroQuietanza(String numeroQuietanza) {
		this.numeroQuietanza = numeroQuietanza;
	}

	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public void setProgressivoRecord(String progressivoRecord) {
		this.progressivoRecord = progressivoRecord;
	}

	

	public String getTipoRecord() {
		return tipoRecord;
	}

	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}

	public long getProgressivo() {
		return progressivo;
	}

	public void setProgressivo(long progressivo) {
		this.progressivo = progressivo;
	}

	/**
	 * Object.clone copies every field; String fields are immutable, so the copy can be changed
	 * through setters without touching the original.
	 */
	public Object clone() { 
		try { 
			return super.clone();
		}
		catch(CloneNotSupportedException e) { 
			e.printStackTrace();
			return null;
		}
	}
}
