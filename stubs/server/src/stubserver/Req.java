package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One request to the stand-in web service: its parameters (JSON body or multipart string fields
 * plus the query string) and the uploaded file, if any. Scalars are read as strings or numbers alike.
 */
class Req {
	final String name;
	final JsonObject p;
	/** Stored name of the uploaded file (under the server's files/), or null. */
	String file;

	Req(String name, JsonObject p) {
		this.name = name;
		this.p = p;
	}

	boolean has(String k) {
		return p.has(k) && !p.get(k).isJsonNull();
	}

	String s(String k) {
		if (!has(k)) {
			return "";
		}
		JsonElement e = p.get(k);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	long l(String k) {
		String v = s(k).trim();
		if (v.equalsIgnoreCase("true")) {
			return 1;
		}
		try {
			return v.isEmpty() || v.equalsIgnoreCase("false") ? 0 : (long) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	int i(String k) {
		return (int) l(k);
	}

	double d(String k) {
		try {
			return Double.parseDouble(s(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	boolean b(String k) {
		return l(k) != 0;
	}

	/** An array parameter, also when it arrives as a JSON text (multipart fields are strings). */
	JsonArray arr(String k) {
		JsonElement e = has(k) ? p.get(k) : null;
		if (e != null && e.isJsonPrimitive()) {
			try {
				e = new JsonParser().parse(e.getAsString());
			} catch (RuntimeException ex) {
				e = null;
			}
		}
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** An object parameter, also when it arrives as a JSON text. */
	Req obj(String k) {
		JsonElement e = has(k) ? p.get(k) : null;
		if (e != null && e.isJsonPrimitive()) {
			try {
				e = new JsonParser().parse(e.getAsString());
			} catch (RuntimeException ex) {
				e = null;
			}
		}
		return new Req(name, e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
	}

	static Req of(JsonElement e) {
		return new Req("", e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
	}
}
