/*
 * Holds one document's opening RecordIniziale, its riversamenti list and its closing RecordFinale,
 * all set and read through plain accessors.
 */
package it.syribex.sogei.ici.model.in;

import java.util.ArrayList;
import java.util.List;

public class ICIDocument {

	private RecordIniziale recordIniziale = null;
	/**
	 * Untyped list, empty at start; getRiversamenti returns it live, so callers can append without
	 * the setter.
	 */
	private List riversamenti = new ArrayList();
	private RecordFinale recordFinale = null;
	public RecordFinale getRecordFinale() {
		return recordFinale;
	}
	public void setRecordFinale(RecordFinale recordFinale) {
		this.recordFinale = recordFinale;
	}
	public RecordIniziale getRecordIniziale() {
		return recordIniziale;
	}
	public void setRecordIniziale(RecordIniziale recordIniziale) {
		this.recordIniziale = recordIniziale;
	}
	public List getRiversamenti() {
		return riversamenti;
	}
	public void setRiversamenti(List riversamenti) {
		this.riversamenti = riversamenti;
	}

	
	
}
