/*
 * Declares no fields or methods, so each instance holds no data.
 */
package com.prilalia.sdk.models.output;

public class ConsentArtefact {

}
