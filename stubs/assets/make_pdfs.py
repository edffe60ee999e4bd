#!/usr/bin/env python3
"""Writes the plain one-page PDFs that the app opens from its assets, each carrying its document's name.
usage: python3 stubs/assets/make_pdfs.py [ASSETS_DIR]   (default src/main/assets)"""
import os
import sys

DOCUMENTS = {"legal.pdf": "Legal", "kvkk_dijitalkasa.pdf": "KVKK Aydinlatma Metni"}


def pdf(title):
    text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    stream = "BT /F1 24 Tf 72 720 Td (%s) Tj ET" % text
    objects = [
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length %d >>\nstream\n%s\nendstream" % (len(stream), stream),
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    ]
    out = "%PDF-1.4\n"
    offsets = []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (i, body)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += "".join("%010d 00000 n \n" % o for o in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R /Info << /Title (%s) >> >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, text, xref)
    return out.encode("latin-1")


if __name__ == "__main__":
    target = sys.argv[1] if len(sys.argv) > 1 else "src/main/assets"
    os.makedirs(target, exist_ok=True)
    for name, title in DOCUMENTS.items():
        with open(os.path.join(target, name), "wb") as f:
            f.write(pdf(title))
