/*
 * Holds one record as text fields plus two lists, with the constructor giving most fields
 * zero-filled defaults. The constructor sets the type "6", several "0" values, the fillers at 2,
 * 48, 5 and 12 zero characters, and the provision date as an empty string. It leaves the
 * concession, entity, tax code, dates, receipt reference, municipality and CAP null. The lists
 * start empty and are handed out and replaced by reference. clone() copies the fields but shares
 * both lists.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and member changes
 * break reading streams written earlier.
 */
public class RecordViolazione implements Serializable, Cloneable {
	private String codiceConcessione;
	private String codiceEnte;
	private String codiceFiscale;
	private String numeroQuietanza;
	private String progressivoRecord;
	private String tipoRecord;
	private String dataVersamento;
	private String filler1;
	private String numeroRiferimentoQuietanza;
	private String importoVersato;
	private String filler2;
	private String quadratura;
	private String reperibilita;
	private String tipoVersamento;
	private String dataRegistrazione;
	private String competenzaVersamento;
	private String comune;
	private String cap;
	private String filler3;
	private String identificazione;
	private String tipoImposta;
	private String numeroProvvedimentoLiquidazione;
	private String dataProvvedimentoLiquidazione;
	private String filler4;
	
	private List personeFisiche;
	private List personeGiuridiche;
	
	/**
	 * A numeric counter kept apart from the text field progressivoRecord; neither one updates the
	 * other.
	 */
	private long progressivo;
	
	/**
	 * Defaults differ from the other record classes: numeroQuietanza starts as "0" here, whereas
	 * RecordRiversamento leaves it null.
	 */
	public RecordViolazione(){
		codiceConcessione = null;
		codiceEnte = null;
		codiceFiscale = null;
		numeroQuietanza = "0";
		progressivoRecord = "0";
		tipoRecord = "6";
		dataVersamento = null;
		// A fixed two-zero filler, and filler3 below has five zeros. Both are literals, not built
		// in a loop.
		filler1 = "00";
		numeroRiferimentoQuietanza = null;
		importoVersato = "0";
		// Starts empty so that the first loop below can append to it. If it started null, the
		// result would begin with "null".
		filler2 = "";
		quadratura = "0";
		reperibilita = "0";
		tipoVersamento = "0";
		dataRegistrazione = null;
		competenzaVersamento = "0";
		comune = null;
		cap = null;
		filler3 = "00000";
		identificazione = "0";
		tipoImposta = "1";
		numeroProvvedimentoLiquidazione = "0";
		// An empty string, not null, so a check for null will not treat it as unset.
		dataProvvedimentoLiquidazione = "";
		// Starts empty for the second loop below.
		filler4 = "";
		personeFisiche = new ArrayList();
		personeGiuridiche = new ArrayList();
		progressivo = 0;

		// Appends 48 zeros, so filler2 becomes a string of length 48.
		for(int i=0; i < 48; i++)
			filler2 += "0";

		// Appends 12 zeros, so filler4 becomes a string of length 12.
		for(int i=0; i < 12; i++)
			filler4 += "0";
		
	}

	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		this.cap = cap;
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

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	public String getCompetenzaVersamento() {
		return competenzaVersamento;
	}

	public void setCompetenzaVersamento(String competenzaVersamento) {
		this.competenzaVersamento = competenzaVersamento;
	}

	public String getComune() {
		return comune;
	}

	public void setComune(String comune) {
		this.comune = comune;
	}

	public String getDataProvvedimentoLiquidazione() {
		return dataProvvedimentoLiquidazione;
	}

	public void setDataProvvedimentoLiquidazione(
			String dataProvvedimentoLiquidazione) {
		this.dataProvvedimentoLiquidazione = dataProvvedimentoLiquidazione;
	}

	public String getDataRegistrazione() {
		return dataRegistrazione;
	}

	public void setDataRegistrazione(String dataRegistrazione) {
		this.dataRegistrazione = dataRegistrazione;
	}

	public String getDataVersamento() {
		return dataVersamento;
	}

	public void setDataVersamento(String dataVersamento) {
		this.dataVersamento = dataVersamento;
	}

	public String getFiller1() {
		return filler1;
	}

	public void setFiller1(String filler1) {
		this.filler1 = filler1;
	}

	public String getFiller2() {
		return filler2;
	}

	public void setFiller2(String filler2) {
		this.filler2 = filler2;
	}

	public String getFiller3() {
		return filler3;
	}

	public void setFiller3(String filler3) {
		this.filler3 = filler3;
	}

	public String getFiller4() {
		return filler4;
	}

	public void setFiller4(String filler4) {
		this.filler4 = filler4;
	}

	public String getIdentificazione() {
		return identificazione;
	}

	public void setIdentificazione(String identificazione) {
		this.identificazione = identificazione;
	}

	public String getImportoVersato() {
		return importoVersato;
	}

	/**
	 * The parameter is spelled importVersato but is stored in importoVersato, which is what
	 * getImportoVersato returns.
	 */
	public void setImportoVersato(String importVersato) {
		this.importoVersato = importVersato;
	}

	public String getNumeroProvvedimentoLiquidazione() {
		return numeroProvvedimentoLiquidazione;
	}

	public void setNumeroProvvedimentoLiquidazione(
			String numeroProvvedimentoLiquidazione) {
		this.numeroProvvedimentoLiquidazione = numeroProvvedimentoLiquidazione;
	}

	public String getNumeroQuietanza() {
		return numeroQuietanza;
	}

	public void setNumeroQuietanza(String numeroQuietanza) {
		this.numeroQuietanza = numeroQuietanza;
	}

	public String getNumeroRiferimentoQuietanza() {
		return numeroRiferimentoQuietanza;
	}

	public void setNumeroRiferimentoQuietanza(String numeroRiferimentoQuietanza) {
		this.numeroRiferimentoQuietanza = numeroRiferimentoQuietanza;
	}

	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public void setProgressivoRecord(String progressivoRecord) {
		this.progressivoRecord = progressivoRecord;
	}

	public String getQuadratura() {
		return quadratura;
	}

	public void setQuadratura(String quadratura) {
		this.quadratura = quadratura;
	}

	public String getReperibilita() {
		return reperibilita;
	}

	public void setReperibilita(String reperibilita) {
		this.reperibilita = reperibilita;
	}

	public String getTipoImposta() {
		return tipoImposta;
	}

	public void setTipoImposta(String tipoImposta) {
		this.tipoImposta = tipoImposta;
	}

	public String getTipoRecord() {
		return tipoRecord;
	}

	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}

	public String getTipoVersamento() {
		return tipoVersamento;
	}

	public void setTipoVersamento(String tipoVersamento) {
		this.tipoVersamento = tipoVersamento;
	}
	
	/**
	 * Returns the live list. Adding to the result changes this record and any clone made from it.
	 */
	public List getPersoneFisiche() {
		return personeFisiche;
	}

	/**
	 * Keeps the given reference, not a copy; after a null is passed, the getter returns null.
	 */
	public void setPersoneFisiche(List personeFisiche) {
		this.personeFisiche = personeFisiche;
	}

	public List getPersoneGiuridiche() {
		return personeGiuridiche;
	}

	public void setPersoneGiuridiche(List personeGiuridiche) {
		this.personeGiuridiche = personeGiuridiche;
	}

	public long getProgressivo() {
		return progressivo;
	}

	public void setProgressivo(long progressivo) {
		this.progressivo = progressivo;
	}
	
	/**
	 * A shallow copy: both lists stay shared with the original, while the Strings and progressivo
	 * are copied. The catch cannot run, because the class implements Cloneable. Callers cast the
	 * Object result.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
