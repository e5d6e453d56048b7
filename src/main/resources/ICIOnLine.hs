<?xml version="1.0" encoding="ISO-8859-1" ?>
<helpset version="2.0">
  <title>Predisposizione Invio Dati ICI ed ISCOP - Guida</title>
  <maps>
    <homeID>guida</homeID>
    <mapref location="ICIOnLine.jhm"/>
  </maps>
</helpset>
