/*
 * Two shared ActionRequest constants, built with codes 2 and 3.
 */
package app.constants;

import requests.ActionRequest;

public abstract class RequestCodes {
	public static final ActionRequest FIRST_CODE = new ActionRequest(2, null);
	public static final ActionRequest SECOND_CODE = new ActionRequest(3, null);
}
