/**
 * Document of the import dialog's shelf name field; see hlccXKShelfStyleDoc.
 */
public class hlcImportPublicationsStyleDoc extends hlccXKShelfStyleDoc {
}
