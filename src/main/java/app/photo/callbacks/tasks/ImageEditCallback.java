/*
 * Declares no methods, so implementing it imposes no obligations on a class.
 */
package app.photo.callbacks.tasks;

public interface ImageEditCallback{
}
