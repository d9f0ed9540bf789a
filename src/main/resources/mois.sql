-- Table and sequence of mapping.Mois; loading this file again starts them empty.
drop table if exists mois;
drop sequence if exists id_mois;
create sequence id_mois;
create table mois (
	id_mois text primary key,
	mois text
);
